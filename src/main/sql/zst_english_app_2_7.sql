-- The bundled database (raw resource zst_english_app_2_7), built from this file by sqlite3 during
-- the build. Column names keep the case the code reads them in; Exercises, Wrongbook and School
-- keep the column order of their positional reads.
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('zh_CN');
CREATE TABLE Exercises (exerciseID TEXT, exercisetitle TEXT, exerciseitem TEXT NOT NULL DEFAULT '',
  resolution TEXT, answer TEXT NOT NULL DEFAULT '', source TEXT, exercisetype INTEGER NOT NULL,
  examstyle TEXT, exampointID INTEGER, difficulty TEXT, tag TEXT DEFAULT '', updatetime TEXT,
  trimmer TEXT, auditor TEXT, istatus TEXT, composition_num INTEGER NOT NULL DEFAULT 0,
  composition_index INTEGER NOT NULL DEFAULT 0);
CREATE TABLE Exerciseplan (_id INTEGER PRIMARY KEY, taskID TEXT, exerciseID TEXT, plandate TEXT,
  memberId TEXT);
CREATE TABLE Memberplan (memberID TEXT, taskID TEXT, startdate TEXT, enddate TEXT, total INTEGER,
  istatus TEXT, stage INTEGER);
CREATE TABLE stage (stageid INTEGER PRIMARY KEY, stagename TEXT);
CREATE TABLE Taskexercise (taskexerciseID INTEGER PRIMARY KEY, taskID TEXT, exerciseID TEXT,
  score INTEGER, stage INTEGER);
CREATE TABLE Exerciseresult (_id INTEGER PRIMARY KEY, planID TEXT, memberID TEXT,
  exercisesnum INTEGER, correctnum INTEGER, updatetime TEXT, duration INTEGER,
  hasLearnPoint INTEGER, hasLearnComp INTEGER, masterPoint INTEGER, masterComp INTEGER);
CREATE TABLE Exerciserecord (_id INTEGER PRIMARY KEY, resultID INTEGER, exerciseID TEXT,
  memberID TEXT, answer TEXT, iscorrect TEXT, updatetime TEXT, remark TEXT);
CREATE TABLE Wrongbook (_id INTEGER PRIMARY KEY, exerciseID TEXT, memberID TEXT, updatetime TEXT,
  rightnum INTEGER, istatus TEXT);
CREATE TABLE exercise_note (_id INTEGER PRIMARY KEY, exercise_id TEXT, member_id TEXT,
  update_time TEXT, content TEXT);
CREATE TABLE Member (memberid TEXT, mobileno TEXT, schoolID TEXT, password TEXT, logintime TEXT,
  photo TEXT, loginnum INTEGER, istatus TEXT, nickname TEXT);
CREATE TABLE Memberaccount (memberID TEXT, account INTEGER, score INTEGER, starttime TEXT,
  updatetime TEXT);
CREATE TABLE School (schoolID TEXT, schoolname TEXT, region TEXT, istatus TEXT);
CREATE TABLE Params (paramkey TEXT, paramvalue TEXT);
CREATE TABLE Task (taskID TEXT, tasktitle TEXT, exercisenum INTEGER, repeatnum INTEGER,
  istatus TEXT);
CREATE TABLE Videocourses (_id INTEGER PRIMARY KEY, videotitle TEXT, videofile TEXT,
  speaker TEXT, videolength INTEGER, videocontent TEXT, videotype TEXT, tag TEXT,
  updatetime TEXT, editor TEXT, auditor TEXT, istatus TEXT);

INSERT INTO stage VALUES (1, '学习'), (2, '冲刺'), (3, '复习'), (4, '完成');
INSERT INTO School VALUES ('school_0', '西工大附中', '陕西西安碑林区', '1'),
  ('school_1', '西安铁一中', '陕西西安雁塔区', '1'), ('school_2', '西安高新第一中学', '陕西西安雁塔区', '1'),
  ('school_3', '西安高新第二中学', '陕西西安新城区', '1'), ('school_4', '陕师大附中', '陕西西安雁塔区', '1');

-- Type 1: twenty choice questions, 10000-10019, two to a knowledge point.
INSERT INTO Exercises VALUES ('10000',
  '—Do you know where David is? I couldn’t find him anywhere.
—Well. He____ have gone far —his coat’s still here.',
  '<p>A. shouldn’t</p><p>B. mustn’t</p><p>C. can’t</p><p>D.wouldn’t</p>',
  '由后句“他的衣服还在这儿”可推知“他肯定没走远”，用“can’t have done”。', 'C', '2005湖北',
  1, '1', 1, '1', '情态动词用法', '20150319', 'test', '测试', '1', 0, 0),
 ('10001',
  'We____have proved great adventures, but we have done the greatest march ever made in the past ten years.',
  '<p>A.needn’t</p><p>B.may not</p><p>C.shouldn’t</p><p>D.mustn’t</p>',
  '题意：我们或许不能证明我们自己是伟大的探险家，但我们确实进行了十年以来最伟大的长征。', 'B', '2006天津',
  1, '1', 1, '1', '情态动词用法', '20150319', 'test', '测试', '1', 0, 0);
WITH RECURSIVE n(k) AS (SELECT 1 UNION ALL SELECT k + 1 FROM n WHERE k < 9)
INSERT INTO Exercises SELECT CAST(exerciseID + 2 * k AS TEXT), exercisetitle, exerciseitem,
  resolution, answer, source, exercisetype, examstyle, exampointID + k, difficulty, tag,
  updatetime, trimmer, auditor, istatus, 0, 0
  FROM Exercises, n WHERE exercisetype = 1 ORDER BY k, exerciseID;

-- Type 2: two composition groups of ten items, 11001-11020, on one passage.
INSERT INTO Exercises (exerciseID, exerciseitem, answer, resolution, composition_index,
  exercisetype) VALUES
 ('11001', '<p>A.do</p> <p>B.become</p> <p>C.like</p> <p>D.work</p>', 'B', 'become well-known people：成为名人。', 1, 2),
 ('11002', '<p>A.grow up</p> <p>B.get up</p> <p>C.stand up</p> <p>D.set up</p>', 'A', 'grow up：长大。', 2, 2),
 ('11003', '<p>A.make</p> <p>B.like</p> <p>C.love</p> <p>D.hope</p>', 'D', 'hope 后接宾语从句：希望。', 3, 2),
 ('11004', '<p>A.lose</p> <p>B.make</p> <p>C.remember</p> <p>D.take</p>', 'B', 'make money：挣钱。', 4, 2),
 ('11005', '<p>A.many</p> <p>B.a little</p> <p>C.much</p> <p>D.a few</p>', 'C', 'money 不可数，“很多”用 much。', 5, 2),
 ('11006', '<p>A.or</p> <p>B.and</p> <p>C.but</p> <p>D.else</p>', 'A', 'businessmen or doctors：商人或医生。', 6, 2),
 ('11007', '<p>A.days</p> <p>B.weeks</p> <p>C.years</p> <p>D.moths</p>', 'C', 'in several years：几年之内。', 7, 2),
 ('11008', '<p>A.paly</p> <p>B.need</p> <p>C.enjoy</p> <p>D.want</p>', 'D', 'want sb to do：想要某人做某事。', 8, 2),
 ('11009', '<p>A.retire</p> <p>B.leave</p> <p>C.die</p> <p>D.move</p>', 'A', '退休之后也能领钱：retire。', 9, 2),
 ('11010', '<p>A.happy</p> <p>B.different</p> <p>C.rich</p> <p>D.lucky</p>', 'B', '农民与演员相反，用 different。', 10, 2);
UPDATE Exercises SET exercisetitle = 'All parents love their children.Many parents want their kids to（1）____well-known people when they（2）____.Most of them want their kids to live better than others.Many of them (3)_____their kids will be singers or actors. Actors and singers can(4)______money easily in our country.When they appear in the advertisement,they will get (5)______money which a farmer or a worker can''t make all his life.Some of the parents want their kids to be businessmen(6)_____ doctors. If they work hard, they will have cars and big houses in several(7)_____.Some parents want their kids to work in cities and towns.They don''t (8)______them to work in the countryside.People who work in the cities and towns can get money after the (9)______.If you are a famous man, especially an actor, you''ll get much but pay a little. A farmer is (10)_____---he gets little but pays much. ',
  source = '2005湖北', examstyle = '2', exampointID = 0, difficulty = '1', tag = '作文用法2',
  updatetime = '20150319', trimmer = 'test', auditor = '测试', istatus = '1', composition_num = 1
  WHERE exercisetype = 2;
INSERT INTO Exercises SELECT CAST(exerciseID + 10 AS TEXT), exercisetitle, exerciseitem,
  resolution, answer, source, exercisetype, examstyle, exampointID, difficulty, tag, updatetime,
  trimmer, auditor, istatus, 2, composition_index
  FROM Exercises WHERE exercisetype = 2 ORDER BY composition_index;

-- Type 3: two passages of four blanks, 12001-12008; each ____ in the passage is one blank.
INSERT INTO Exercises (exerciseID, exercisetitle, answer, resolution, composition_num,
  composition_index, exercisetype) VALUES
 ('12001', 'Last summer I ____ to Beijing with my parents. We ____ the Great Wall on the second day. It was very hot, but we ____ a great time. I will never ____ that trip.', 'went', 'last summer 表示过去，用 go 的过去式 went。', 1, 1, 3),
 ('12002', '', 'visited', '一般过去时：visited。', 1, 2, 3),
 ('12003', '', 'had', 'have a great time：玩得开心，过去式 had。', 1, 3, 3),
 ('12004', '', 'forget', 'will never 后接动词原形 forget。', 1, 4, 3),
 ('12005', 'My sister ____ in a hospital. She ____ up at six every morning. She likes ____ people. Her job is hard, but she is always ____.', 'works', '主语第三人称单数，用 works。', 2, 1, 3),
 ('12006', '', 'gets', 'get up：起床，第三人称单数 gets。', 2, 2, 3),
 ('12007', '', 'helping', 'like doing：喜欢做某事。', 2, 3, 3),
 ('12008', '', 'happy', 'be 动词后接形容词 happy。', 2, 4, 3);
UPDATE Exercises SET exercisetitle = (SELECT p.exercisetitle FROM Exercises p
  WHERE p.exercisetype = 3 AND p.composition_index = 1
  AND p.composition_num = Exercises.composition_num) WHERE exercisetype = 3;
UPDATE Exercises SET source = '练习', examstyle = '3', exampointID = 0, difficulty = '1', tag = '',
  updatetime = '20150319', trimmer = 'test', auditor = '测试', istatus = '1'
  WHERE exercisetype = 3;
